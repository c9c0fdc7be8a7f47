/*
 * Fieldless serializable type that OrderBean keeps as its extra value.
 */
package com.zenlalor.model.pay;

import java.io.Serializable;

public class Extra implements Serializable {
}
