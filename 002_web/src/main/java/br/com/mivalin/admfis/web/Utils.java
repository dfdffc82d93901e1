/*
 * Declares an empty public class in the web package, with no members.
 */
package br.com.mivalin.admfis.web;

public class Utils {
}
