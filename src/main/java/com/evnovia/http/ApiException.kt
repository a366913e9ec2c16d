/*
 * Carries a failed reply's server code and message as an unchecked exception.
 */
package com.evnovia.http

class ApiException(
    var code: Int,
    override var message: String
) : RuntimeException()
