/*
 * Builds a semicolon-separated action list in which every item, including the constructor's
 * initial string, ends with ';'. For example, new ActionStringBuilder("a").append("b") yields
 * "a;b;".
 */
package com.britedex.permissionscontroller;

public final class ActionStringBuilder {
    private final StringBuilder mActionStringBuilder;

    public ActionStringBuilder() {
        mActionStringBuilder = new StringBuilder();
    }

    public ActionStringBuilder(String str) {
        mActionStringBuilder = new StringBuilder(str);
        mActionStringBuilder.append(";");
    }

    public ActionStringBuilder append(String action) {
        mActionStringBuilder.append(action);
        mActionStringBuilder.append(";");
        return this;
    }

    @Override
    public String toString() {
        return mActionStringBuilder.toString();
    }
}
