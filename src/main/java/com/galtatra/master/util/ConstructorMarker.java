package com.galtatra.master.util;

/**
 * Has no members.
 */
public final class ConstructorMarker {}
