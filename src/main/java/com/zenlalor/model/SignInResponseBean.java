/*
 * The field named list holds a single SignInBean, not a collection.
 */
package com.zenlalor.model;

import java.io.Serializable;

public class SignInResponseBean implements Serializable{

    public SignInBean list;
}
