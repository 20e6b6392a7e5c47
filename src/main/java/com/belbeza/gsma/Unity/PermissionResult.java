/*
 * Pairs one permission name with its grant result, which may be null.
 */
package com.belbeza.gsma.Unity;

public class PermissionResult {
    public String permission;
    public Boolean result;
    public PermissionResult(String permission, Boolean result)
    {
        this.permission = permission;
        this.result = result;
    }
}
