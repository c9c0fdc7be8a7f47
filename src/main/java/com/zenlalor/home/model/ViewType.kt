/*
 * Declares an enum with no constants, so no value of this type can exist.
 */
package com.zenlalor.home.model

enum class ViewType {
}
