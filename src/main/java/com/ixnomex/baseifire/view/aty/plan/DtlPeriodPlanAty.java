/*
 * Period plan detail screen that adds nothing to DtlPlanAty's behaviour.
 */
package com.ixnomex.baseifire.view.aty.plan;

public class DtlPeriodPlanAty extends DtlPlanAty {
}
