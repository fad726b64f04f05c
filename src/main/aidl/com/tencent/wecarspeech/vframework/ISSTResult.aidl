package com.tencent.wecarspeech.vframework;

interface ISSTResult {
    void onSTTResult(String text, boolean isIntermediateResult);
}
