package com.renrilin.stepward.module.dialog.newUser.redpacket

/**
 * Stateless singleton callback, so one shared instance serves every caller.
 */
object ResultActivityInitDataLambda6: (Boolean) -> Unit {
    // The result is intentionally ignored.
    override operator fun invoke(result: Boolean) {}
}
