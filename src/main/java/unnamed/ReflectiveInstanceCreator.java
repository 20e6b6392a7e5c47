/*
 * Creates instances through a stored static Method, after UnsafeAllocator checks that the
 * requested class may be instantiated.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInstanceCreator extends UnsafeAllocator {

   public final Method method;

   public ReflectiveInstanceCreator(Method method0) {
      super();
      this.method = method0;
   }

   @Override
   public Object newInstance(Class type0) throws IllegalAccessException, InvocationTargetException {
      UnsafeAllocator.assertInstantiable(type0);
      // The null receiver calls the method statically, with the target class and Object.class as
      // arguments.
      return this.method.invoke(null, type0, Object.class);
   }
}
