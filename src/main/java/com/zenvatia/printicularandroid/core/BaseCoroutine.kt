/*
 * A coroutine scope on the IO dispatcher whose job lives in the companion, so every implementer
 * shares it and cancelling it stops all their coroutines.
 */
package com.zenvatia.printicularandroid.core

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

interface BaseCoroutine : CoroutineScope {
    companion object {
        var job: CompletableJob = Job()
    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO
}
