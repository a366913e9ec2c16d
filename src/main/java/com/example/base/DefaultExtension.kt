/*
 * Subclasses MainTabActivity through its no-argument constructor, adding or overriding nothing.
 */
package com.example.base

class DefaultExtension : MainTabActivity()
