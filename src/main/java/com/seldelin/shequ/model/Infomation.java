/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.seldelin.shequ.model;

public class Infomation {
}
