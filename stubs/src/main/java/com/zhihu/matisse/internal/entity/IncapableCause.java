// Stand-in for Matisse's com.zhihu.matisse.internal.entity.IncapableCause (why an item cannot be
// picked).
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
