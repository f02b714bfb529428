/*
 * Registers Firebase component definitions through the ComponentRegistrar interface: one library
 * version entry and four CoroutineDispatcher components. Each dispatcher is built from the
 * container by adapting the Executor registered under the same concurrency qualifier. A caller
 * that asks the container for a qualified CoroutineDispatcher therefore gets one backed by that
 * Executor. @Keep stops code shrinking from removing or renaming the class.
 */
package com.google.firebase.ktx

import androidx.annotation.Keep
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency.required
import com.google.firebase.components.Qualified.qualified
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

@Keep
class FirebaseCommonKtxRegistrar : ComponentRegistrar {

    /**
     * Each factory lambda reads its Executor from the container passed to it when the container
     * builds that dispatcher. Each qualifier pairs an annotation class with a type, which keeps
     * the four CoroutineDispatcher registrations distinct.
     */
    override fun getComponents(): List<Component<*>> {
        // For each of Background, Lightweight, Blocking and UiThread, registers a CoroutineDispatcher
        // wrapping the Executor under the same qualifier. The dependency is required, so resolution
        // fails if that Executor is not registered.
        return listOf(
            LibraryVersionComponent.create("fire-core-ktx", "20.3.1"),

            Component.builder<CoroutineDispatcher>(qualified(Background::class.java,
                CoroutineDispatcher::class.java))
                .add(required(qualified(Background::class.java, Executor::class.java)))
                .factory { container ->
                    container.get(qualified(Background::class.java, Executor::class.java))
                        .asCoroutineDispatcher()
                }
                .build(),

            Component.builder<CoroutineDispatcher>(qualified(Lightweight::class.java,
                CoroutineDispatcher::class.java))
                .add(required(qualified(Lightweight::class.java, Executor::class.java)))
                .factory { container ->
                    container.get(qualified(Lightweight::class.java, Executor::class.java))
                        .asCoroutineDispatcher()
                }
                .build(),

            Component.builder<CoroutineDispatcher>(qualified(Blocking::class.java,
                CoroutineDispatcher::class.java))
                .add(required(qualified(Blocking::class.java, Executor::class.java)))
                .factory { container ->
                    container.get(qualified(Blocking::class.java, Executor::class.java))
                        .asCoroutineDispatcher()
                }
                .build(),

            Component.builder<CoroutineDispatcher>(qualified(UiThread::class.java,
                CoroutineDispatcher::class.java))
                .add(required(qualified(UiThread::class.java, Executor::class.java)))
                .factory { container ->
                    container.get(qualified(UiThread::class.java, Executor::class.java))
                        .asCoroutineDispatcher()
                }
                .build()
        )
    }
}
