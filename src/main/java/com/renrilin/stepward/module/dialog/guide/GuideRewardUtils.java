package com.renrilin.stepward.module.dialog.guide;

import unnamed.GuideStepManager;

public final class GuideRewardUtils {
    /** Whether the new-user guide is finished, as GuideStepManager.setGuideFinished stored it. */
    public static boolean isFinishGuide() {
        return GuideStepManager.isGuideFinished();
    }
}
