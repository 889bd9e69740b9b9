// Stand-in for the Facebook SDK, sign-in stand-in: the stand-in's login and share report their results
// directly, so no activity result is ever theirs.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
