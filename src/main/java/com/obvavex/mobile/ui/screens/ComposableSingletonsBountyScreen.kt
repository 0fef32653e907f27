package com.obvavex.mobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each value is built once when the file loads and reused on every recomposition. The cast is
 * unchecked because generic types are erased, so a wrong signature fails only when called.
 */
@Suppress("UNCHECKED_CAST")
val lambda1 = composableLambdaInstance(-1102236960, false, `ComposableSingletons$BountyScreenKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

@Suppress("UNCHECKED_CAST")
val lambda2 = composableLambdaInstance(1861625785, false, `ComposableSingletons$BountyScreenKt$2`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

@Suppress("UNCHECKED_CAST")
val lambda3 = composableLambdaInstance(1701456881, false, `ComposableSingletons$BountyScreenKt$3`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

@Suppress("UNCHECKED_CAST")
val lambda4 = composableLambdaInstance(230874280, false, `ComposableSingletons$BountyScreenKt$4`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

@Suppress("UNCHECKED_CAST")
val lambda5 = composableLambdaInstance(-1670210326, false, `ComposableSingletons$BountyScreenKt$5`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
