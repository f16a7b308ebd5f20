/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.jalvetec.iot.libs.web.compat

class AndroidSystemApiHelp
