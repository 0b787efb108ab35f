/*
 * Maps each resource action to a short code that Jackson uses as its JSON form in both directions:
 * it writes the code and reads it back through fromCode.
 */
package org.jalrenor.access.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import org.jalrenor.access.util.EnumUtils;
import org.jalrenor.common.config.diff.GenerateDiffFunction;

/**
 * A generic action on resource.
 */
@GenerateDiffFunction
public enum Action {
    READ("r"),
    ANNOTATE("n"),
    DEPLOY("w"),
    DELETE("d"),
    MANAGE("m"),
    MANAGE_XRAY_MD("mxm"),
    MANAGE_WATCHES("mxw"),
    DISTRIBUTE("x"),
    MANAGE_POLICIES("mxp"),
    TRIGGER("t"),
    ADMIN("a");

    private String code;

    Action(String code) {
        this.code = code;
    }

    /**
     * Makes Jackson write READ as "r" rather than as its constant name.
     */
    @JsonValue
    public String getCode() {
        return code;
    }

    @JsonCreator
    public static Action fromCode(String code) {
        return EnumUtils.fromValue(Action.values(), code, Action::getCode);
    }
}
