package com.galtatra.master.model;

/**
 * This extends Throwable directly, so it is checked and is not caught by catch (Exception e).
 */
public class LayoutParamsException extends Throwable {
    public LayoutParamsException(String message) {
        super(message);
    }
}
