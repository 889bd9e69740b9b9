// Stand-in for the Facebook SDK share, sign-in stand-in: base type of what a ShareDialog shares.
package com.facebook.share.model;

public abstract class ShareContent {
    ShareContent() {
    }
}
