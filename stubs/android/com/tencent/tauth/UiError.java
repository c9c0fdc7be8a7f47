// Stand-in for the Tencent QQ SDK's UiError (com.tencent.tauth); the app's callers read none of its members.
package com.tencent.tauth;

public class UiError {
}
