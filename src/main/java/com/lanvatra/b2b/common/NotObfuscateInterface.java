package com.lanvatra.b2b.common;

/**
 * Marks a class whose names must survive obfuscation: the models that JSON and the cache read by name.
 */
public interface NotObfuscateInterface {
}
