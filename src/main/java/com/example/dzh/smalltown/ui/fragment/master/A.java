/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.dzh.smalltown.ui.fragment.master;

public class A {
}
