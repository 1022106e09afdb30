package com.calverex.smart.bizbundle.ai_agent;

public final class R {
    private R() {
    }
}
