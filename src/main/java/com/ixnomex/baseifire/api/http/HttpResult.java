/*
 * Pairs an integer code with a response string in two public mutable fields.
 */
package com.ixnomex.baseifire.api.http;

public class HttpResult {
    public int code;
    public String response;
}
