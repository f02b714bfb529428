package com.google.firebase.ktx

import androidx.annotation.Keep
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency.required
import com.google.firebase.components.Qualified.qualified
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.annotations.concurrent.Background as a_2
import com.google.firebase.annotations.concurrent.Blocking as b_2
import com.google.firebase.annotations.concurrent.Lightweight as c_2
import com.google.firebase.annotations.concurrent.UiThread as d_2
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Keep stops shrinking from removing or renaming the class, which is looked up by name at runtime.
 */
@Keep
class FirebaseCommonKtxRegistrar : ComponentRegistrar {

    /**
     * The first entry reports this library's name and version to platform info.
     */
    override fun getComponents(): List<Component<*>> {
        // For each of a_2, c_2, b_2 and d_2, registers a CoroutineDispatcher wrapping the Executor
        // under the same qualifier. The dependency is required, so resolution fails if that
        // Executor is not registered.
        return listOf(
            LibraryVersionComponent.create("fire-core-ktx", "20.3.1"),

            Component.builder<CoroutineDispatcher>(qualified(a_2::class.java,
                CoroutineDispatcher::class.java))
                .add(required(qualified(a_2::class.java, Executor::class.java)))
                .factory { c ->
                    c.get(qualified(a_2::class.java, Executor::class.java))
                        .asCoroutineDispatcher()
                }
                .build(),

            Component.builder<CoroutineDispatcher>(qualified(c_2::class.java,
                CoroutineDispatcher::class.java))
                .add(required(qualified(c_2::class.java, Executor::class.java)))
                .factory { c ->
                    c.get(qualified(c_2::class.java, Executor::class.java))
                        .asCoroutineDispatcher()
                }
                .build(),

            Component.builder<CoroutineDispatcher>(qualified(b_2::class.java,
                CoroutineDispatcher::class.java))
                .add(required(qualified(b_2::class.java, Executor::class.java)))
                .factory { c ->
                    c.get(qualified(b_2::class.java, Executor::class.java))
                        .asCoroutineDispatcher()
                }
                .build(),

            Component.builder<CoroutineDispatcher>(qualified(d_2::class.java,
                CoroutineDispatcher::class.java))
                .add(required(qualified(d_2::class.java, Executor::class.java)))
                .factory { c ->
                    c.get(qualified(d_2::class.java, Executor::class.java))
                        .asCoroutineDispatcher()
                }
                .build()
        )
    }
}
