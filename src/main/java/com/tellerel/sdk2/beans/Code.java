/*
 * Reply envelope whose data is a plain string.
 */
package com.tellerel.sdk2.beans;

public class Code extends BaseBean<String> {
}
