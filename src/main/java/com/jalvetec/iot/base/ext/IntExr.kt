/*
 * Declares an empty class with no members or behavior.
 */
package com.jalvetec.iot.base.ext

class IntExr
