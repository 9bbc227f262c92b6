/*
 * Reports that a questionnaire from showQuestionnaire was closed.
 */
package com.drametor.gamesdk.common.callback;

public interface SDKQuestionnaireCallback {
    void onClose();
}
