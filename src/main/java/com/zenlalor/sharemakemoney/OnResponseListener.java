/*
 * Callback contract with separate outcomes for cancel, failure with an error string, and success.
 */
package com.zenlalor.sharemakemoney;

public interface OnResponseListener {
  void onCancel();
  void onFail(String errString);
  void onSuccess();
}
