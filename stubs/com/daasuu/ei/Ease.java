package com.daasuu.ei;

/**
 * Stand-in for com.daasuu:EasingInterpolator, which no registry here serves: the easing curves
 * that ShineButton asks for.
 */
public enum Ease {
    QUART_OUT
}
