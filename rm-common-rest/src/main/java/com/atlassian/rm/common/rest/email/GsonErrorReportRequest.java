/*
 * Gson request body that carries an error report, a destination address and a sender name. Each
 * getter passes its field through Validation.notNull, so a field missing from the JSON shows up as
 * a DataValidationException when it is read, not when it is parsed.
 */
package com.atlassian.rm.common.rest.email;

import com.atlassian.rm.common.basics.gson.entities.GsonEntity;
import com.atlassian.rm.common.basics.validation.DataValidationException;
import com.atlassian.rm.common.basics.validation.Validation;
import com.google.gson.annotations.Expose;

public class GsonErrorReportRequest implements GsonEntity
{
    @Expose
    private String errorReport;

    @Expose
    private String toAddress;

    @Expose
    private String fromName;

    /**
     * Package-private, so only code in this package builds instances directly.
     */
    GsonErrorReportRequest(String errorReport, String toAddress, String fromName)
    {
        this.errorReport = errorReport;
        this.toAddress = toAddress;
        this.fromName = fromName;
    }

    /**
     * This no-argument constructor lets Gson create an empty instance and then fill the exposed
     * fields by reflection.
     */
    @Deprecated
    private GsonErrorReportRequest()
    {
        //deserialisation
    }

    public String getErrorReport() throws DataValidationException
    {
        return Validation.notNull(errorReport);
    }

    public String getToAddress() throws DataValidationException
    {
        return Validation.notNull(toAddress);
    }

    public String getFromName() throws DataValidationException
    {
        return Validation.notNull(fromName);
    }
}
