// Reads the stdlib's internal BaseContinuationImpl, which only this suppression reaches from outside
// the stdlib.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.jvm.JvmField

/**
 * Helper class responsible for resolving module names for instances of Continuation.
 */
internal object ModuleNameResolver {
    /**
     * Holds the `Method` objects necessary for module name resolution using reflection.
     *
     * This class is used to cache the reflectively obtained methods from the `java.lang.Module`
     * and `java.lang.module.ModuleDescriptor` classes to avoid repeated lookups. These methods
     * are used by [getModuleName] to obtain module information for coroutine continuations.
     *
     * @property getModuleMethod Reflected `Class.getModule()` method.
     * @property getDescriptorMethod Reflected `Module.getDescriptor()` method.
     * @property nameMethod Reflected `ModuleDescriptor.name()` method.
     */
    private class ModuleMethods(
        @JvmField val getModuleMethod: Method?,
        @JvmField val getDescriptorMethod: Method?,
        @JvmField val nameMethod: Method?,
    )

    private var cachedMethods: ModuleMethods? = null

    /**
     * This sentinel is compared by identity. A failed lookup is cached, so it is never retried.
     */
    private val EMPTY_METHODS = ModuleMethods(null, null, null)

    // `cont.javaClass` is only used for ClassLoader
    private fun loadModuleMethods(cont: BaseContinuationImpl): ModuleMethods {
        return try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            // The class is loaded by name through the continuation's class loader. If it is
            // missing, the lookup fails with an exception that is caught below.
            val getDescriptorMethod = cont.javaClass.classLoader.loadClass("java.lang.Module").getDeclaredMethod("getDescriptor")
            val nameMethod = cont.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name")
            ModuleMethods(getModuleMethod, getDescriptorMethod, nameMethod)
        } catch (e: Exception) {
            // If any lookup throws an Exception, such as a missing class or method, every later
            // call returns null.
            EMPTY_METHODS
        }.apply {
            // Success and failure are both cached, so the lookups run at most once per cache fill.
            cachedMethods = this
        }
    }

    /**
     * Retrieves the module name for a given [continuation].
     *
     * This function uses Java reflection to obtain information about the module that the
     * class of the provided [BaseContinuationImpl] object belongs to. It then extracts
     * the name of this module using the `ModuleDescriptor` API.
     *
     * The methods required for reflection are cached in [cachedMethods] on the first call
     * to avoid repeated lookups.
     *
     * If the methods cannot be looked up, or a step yields no module, descriptor or name,
     * the function returns `null`. Errors thrown while invoking the methods are propagated.
     *
     * @param continuation The [BaseContinuationImpl] object for which to retrieve the module name.
     * @return The name of the module as a [String], or `null` if the module name cannot
     *         be determined.
     */
    fun getModuleName(continuation: BaseContinuationImpl): String? {
        val methods = cachedMethods ?: loadModuleMethods(continuation)
        // If the loading fails, bail out
        if (methods === EMPTY_METHODS) {
            return null
        }
        // The module of the continuation's class
        val module = methods.getModuleMethod?.invoke(continuation.javaClass)
            ?: return null
        // The descriptor of that module
        val descriptor = methods.getDescriptorMethod?.invoke(module)
            ?: return null
        // The name from the descriptor
        val name = methods.nameMethod?.invoke(descriptor)
        // A name that is not a String yields null.
        return name as? String
    }
}
