/*
 * Plain text sub-buzz type that adds nothing to the SubBuzz fields.
 */
package com.velvera.spicerack.data.model;

import java.io.Serializable;

public class TextSpice extends SubBuzz implements Serializable {
    public TextSpice() {}
}
