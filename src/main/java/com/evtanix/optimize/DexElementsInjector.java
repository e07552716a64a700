/*
 * Uses reflection through ReflectionHelper to read a class loader's pathList object and build dex
 * elements for extra files with its makeDexElements method. The result is written into the
 * pathList's dexElements field. injectDexElements drives both steps, and invokeMakeDexElements
 * only performs the reflective call.
 */
package com.evtanix.optimize;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

final class DexElementsInjector {

    private static Object[] invokeMakeDexElements(
            final Object dexPathList,
            final ArrayList<File> files,
            final File optimizedDirectory
    ) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The method is looked up by the exact parameter types ArrayList and File, so callers must
        // pass an ArrayList.
        return (Object[]) ReflectionHelper.access$3800(dexPathList, "makeDexElements", new Class[] { ArrayList.class, File.class }).invoke(dexPathList, files, optimizedDirectory);
    }

    // Builds dex elements for the given files and hands them to the loader's "dexElements" field.
    static void injectDexElements(final ClassLoader classLoader, final List<File> extraDexFiles, final File optimizedDirectory) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        final Object dexPathListHolder = ReflectionHelper.access$3700(classLoader, "pathList").get(classLoader);
        // The incoming List is copied into a new ArrayList to match that looked-up signature.
        ReflectionHelper.access$3900(dexPathListHolder, "dexElements", invokeMakeDexElements(dexPathListHolder, new ArrayList<File>(extraDexFiles), optimizedDirectory));
    }
}
