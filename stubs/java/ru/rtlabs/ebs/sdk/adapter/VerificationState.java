// Stand-in for the EBS adapter SDK (an AAR of the EBS programme, not served): a verification's outcome.
package ru.rtlabs.ebs.sdk.adapter;

public enum VerificationState {
    SUCCESS,
    FAILURE,
    CANCEL,
    REPEAT
}
