/*
 * Serializable holder for a single public url string, so it can travel in Intent extras or
 * Bundles.
 */
package com.zenlalor.login;

import java.io.Serializable;

public class UploadAvatarBean implements Serializable {

    public String url;
}
