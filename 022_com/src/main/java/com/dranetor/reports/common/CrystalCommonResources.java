package com.dranetor.reports.common;

/**
 * The texts of the errors of the common report classes (bundle
 * com/dranetor/reports/common/commonStrings.properties).
 */
public final class CrystalCommonResources
{
    private static final CrystalResourcesFactory FACTORY =
        new CrystalResourcesFactory("com.dranetor.reports.common.commonStrings");

    private CrystalCommonResources()
    {
    }

    public static CrystalResourcesFactory getFactory()
    {
        return FACTORY;
    }
}
