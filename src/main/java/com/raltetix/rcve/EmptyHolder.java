/*
 * Package-private final class that declares no fields, constructors or methods.
 */
package com.raltetix.rcve;

final class EmptyHolder {}
