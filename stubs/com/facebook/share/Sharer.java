// Stand-in for the Facebook SDK share, sign-in stand-in: holds the result type of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
        public Result() {
        }
    }
}
