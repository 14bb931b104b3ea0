/*
 * Creates ViewModels by reflection through their no-argument constructor, wrapping each listed
 * reflection failure in a RuntimeException that names the class.
 */
package androidx.lifecycle

open class NewInstanceFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            // getDeclaredConstructor also finds a non-public constructor, for which newInstance
            // throws IllegalAccessException; an exception thrown inside the constructor arrives as
            // InvocationTargetException and passes through unwrapped.
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

    companion object {
        var instance: NewInstanceFactory? = null
    }
}
