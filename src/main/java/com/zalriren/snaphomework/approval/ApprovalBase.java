/*
 * Empty abstract base class in the approval package; it declares no members.
 */
package com.zalriren.snaphomework.approval;

public abstract class ApprovalBase {
}
