/*
 * Stand-in for Glide's animation handed to a target under its shrunk name
 * com.bumptech.glide.request.a.c, written from its callers. The stand-in shows results at once,
 * so targets get null for it.
 */
package com.bumptech.glide.request.a;

public interface c<R> {
}
