// Built on kotlinx.coroutines and stdlib internals (job states, thread context, debug probes),
// which only these names reach from outside those libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE")

package util.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally as Failure
import kotlinx.coroutines.internal.ScopeCoroutine as ChannelContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * 执行 [block]，并用其结果完成 [channel]。
 * 需等待子协程完成时返回 COROUTINE_SUSPENDED；若完成状态为异常且 [handler] 返回 true，则抛出该异常。
 *
 * @param channel 要以结果完成的协程
 * @param handler 决定是否抛出完成异常的函数
 * @param block 由开发者提供的回调函数
 */
public fun <T> sendResultUnlessHandled(
    channel: ChannelContinuation<T>,
    handler: (Throwable) -> Boolean,
    block: () -> Any?
): Any? {
    // Runs block synchronously; a thrown exception is wrapped as CompletedExceptionally so it
    // takes the same completion path as a normal result.
    val result = try {
        block()
    } catch (e: Throwable) {
        Failure(e)
    }

    // If block reports suspension, channel is left incomplete and nothing is completed here.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // makeCompletingOnce returns COMPLETING_WAITING_CHILDREN while children are still active,
    // otherwise the final state, which can be a failure even when block succeeded, such as after
    // cancellation.
    val receivedResult = channel.makeCompletingOnce(result)
    when {
        receivedResult === COMPLETING_WAITING_CHILDREN -> return COROUTINE_SUSPENDED
        receivedResult is Failure -> {
            // The final cause is thrown when handler accepts it; otherwise the block's own
            // exception is thrown, if it had one.
            if (handler(receivedResult.cause)) throw receivedResult.cause
            if (result is Failure) throw result.cause
        }
        else -> return receivedResult.unboxState()
    }

    // Reached only when the final state failed, handler declined it and block returned normally,
    // so the block's value is returned.
    return result
}

/**
 * 在当前线程中不经调度立即启动挂起代码块，直到其第一个挂起点；结果或异常交给 [completion]。
 */
public fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    // Debug probes may substitute a wrapping continuation, so every later resume goes through
    // actualCompletion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = actualCompletion.context
        // Installs the context's thread-local elements for the synchronous run up to the first
        // suspension; the finally restores them even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // Failures before the first suspension go to the completion instead of propagating to the
        // caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion itself later, so it is resumed here only for an
    // immediate result.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * 在当前线程中执行 [block]，并用其结果完成当前协程。
 * 需等待子协程完成时返回 COROUTINE_SUSPENDED；以异常完成时抛出该异常。
 */
public fun <T, R> ChannelContinuation<T>.sendResult(
    receiver: R, block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        Failure(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // Same steps as sendResultUnlessHandled, but any failed final state is thrown, whether it came
    // from the block or from the job.
    val receivedResult = makeCompletingOnce(result)

    return when {
        receivedResult === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
        // 注意：此处不存在超时
        receivedResult is Failure -> throw receivedResult.cause
        else -> receivedResult.unboxState()
    }
}

/**
 * 与 [sendResult] 相同，但若完成异常是当前协程自身的 [TimeoutCancellationException]，
 * 则不抛出该异常，而是返回 [block] 的结果（[block] 本身失败时抛出其异常）。
 */
public fun <T, R> ChannelContinuation<T>.sendResultTimeoutAware(
    receiver: R, block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this) // 执行代码块
    } catch (e: Throwable) {
        Failure(e) // 捕获异常并包装为 Failure
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED // 如果代码块挂起，则直接返回 COROUTINE_SUSPENDED
    val receivedResult = makeCompletingOnce(result) // 尝试以结果完成当前协程
    return when {
        receivedResult === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED // 需等待子协程完成时，返回 COROUTINE_SUSPENDED
        // A timeout raised for this very coroutine is swallowed in favour of the block's own
        // outcome; a timeout from another coroutine or any other cause still propagates.
        receivedResult is Failure -> {
            val cause = receivedResult.cause // 获取异常
            // 如果异常不是超时异常，或者不是由当前协程引发的，则抛出异常
            if (cause is TimeoutCancellationException && cause.coroutine === this) {
                if (result is Failure) throw result.cause // 如果结果是 Failure，则抛出异常
                // block finished with a value, so it is returned in place of the timeout.
                result
            } else {
                throw cause
            }
        }
        else -> receivedResult.unboxState() // 成功完成时，返回解包后的结果
    }
}
