/*
 * Contract each push back end implements: bind starts receiving pushes and unbind undoes it.
 */
package com.ixnomex.module.refactoring.push;

public interface IPushClient {

    void bind();

    void unbind();

}
