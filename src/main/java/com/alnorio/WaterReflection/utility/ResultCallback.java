/*
 * A single-method callback that hands back a result as an untyped Object.
 */
package com.alnorio.WaterReflection.utility;

public interface ResultCallback {

    void onResult(Object result);
}
