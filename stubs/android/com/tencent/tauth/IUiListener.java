// Stand-in for the Tencent QQ SDK's IUiListener (com.tencent.tauth), written from the app's callers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
