package com.common.util

object ReflectUtils {
    /**
     * Calls className.methodName(args) on target (null for a static method); null when the class or
     * method is missing or the call fails.
     */
    fun invokeMethod(target: Any?, className: String, methodName: String, paramTypes: Array<Class<*>>, args: Array<Any>): Any? {
        return try {
            val method = Class.forName(className).getDeclaredMethod(methodName, *paramTypes)
            // Lets private methods be called too.
            method.isAccessible = true
            method.invoke(target, *args)
        } catch (e: Throwable) {
            // Any Throwable, including one thrown inside the method, gives null, the same as a
            // method that returns null.
            null
        }
    }
}
