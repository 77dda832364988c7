/*
 * Loads each named formula function library class through the default ClassJail loader and
 * instantiates it. It walks every function the library exposes and turns each one into a
 * FunctionInformation record with a UFL type signature, an example string and a template string.
 * Libraries that cannot be loaded or instantiated are skipped. Functions whose setup throws
 * FormulaFunctionSetupException are skipped too. Functions with null arguments, a null return type
 * or a type getTypeName cannot map are dropped, and the rest are returned in library order.
 */
package com.dranetor.reports.ufltoexternalfunctionbridge;

import com.dranetor.reports.common.classjail.ClassJail;
import com.dranetor.reports.common.value.FormulaValueType;
import com.dranetor.reports.formulas.FormulaFunction;
import com.dranetor.reports.formulas.FormulaFunctionArgumentDefinition;
import com.dranetor.reports.formulas.FormulaFunctionDefinition;
import com.dranetor.reports.formulas.FormulaFunctionLibrary;
import com.dranetor.reports.formulas.FormulaFunctionSetupException;
import com.dranetor.reports.formulas.f;
import com.dranetor.reports.formulas.t;

import java.util.Iterator;
import java.util.Vector;

public final class JavaUFLLocator {
    // Collecting formula functions and their information
    //
    public static com.dranetor.reports.ufltoexternalfunctionbridge.FunctionInformation[] getFunctionInformation(String[] formulaFunctionLibraries) {
        // Raw Vector collecting every accepted record across all libraries; it is copied into an
        // exactly sized array at the end.
        Vector knownFunctions = new Vector();

        for (int i = 0; i < formulaFunctionLibraries.length; ++i) {
            int j;
            // load formula function library
            //
            FormulaFunctionLibrary ffl;
            try {
                // newInstance needs an accessible no-argument constructor; a missing class, a
                // failed construction or a class that is not a FormulaFunctionLibrary all throw
                // and land in the skip branch below.
                ffl = (FormulaFunctionLibrary)ClassJail.getDefault().loadClass(formulaFunctionLibraries[i]).newInstance();
            } catch (Exception e) {
                // if the library cannot be initialized, just skip it
                //
                continue;
            }
            // add all functions in formulta function library
            //
            for (j = 0; j < ffl.size(); ++j) {
                FormulaFunctionDefinition[] formulaFunctionDefinitions;
                try {
                    // get formula function definition
                    //
                    formulaFunctionDefinitions = t.a(f.a(ffl, j));

                    for (int k = 0; k < formulaFunctionDefinitions.length; ++k) {
                        // Any exception other than FormulaFunctionSetupException thrown here, such
                        // as from the casts, is not caught and ends the whole call.
                        FunctionInformation fi = createFunctionInformation((FormulaFunction)formulaFunctionDefinitions[k], formulaFunctionLibraries[i]);
                        if (fi != null) {
                            knownFunctions.add(fi);
                        }
                    }
                } catch (FormulaFunctionSetupException ffse) {
                    // if the function cannot be initialized, just skip it
                    //
                }
            }
        }

        // convert result into an array
        //
        int i = 0;
        // Copies in insertion order, so results follow the order of the library names and then the
        // index within each library.
        FunctionInformation[] result = new FunctionInformation[knownFunctions.size()];
        for (Iterator it = knownFunctions.iterator(); it.hasNext(); ) {
            result[i++] = (FunctionInformation)it.next();
        }
        return result;
    }

    // creates a FunctionInformation object from a FormulaFunction instance
    //
    private static FunctionInformation createFunctionInformation(FormulaFunction fn, String library) {
        // A null argument list or return type means the function is dropped by returning null,
        // which the caller filters out.
        FormulaFunctionArgumentDefinition[] formulaFunctionArgumentDefinitions = fn.getArguments();
        if (formulaFunctionArgumentDefinitions == null) {
            return null;
        }
        FormulaValueType formulaValueType = fn.getReturnType();
        if (formulaValueType == null) {
            return null;
        }

        // Three strings are built in parallel: a typed signature, an editing template and a
        // tab-prefixed example. For a function foo returning number with arguments (string,
        // number) they end as "number foo(string,number)", "foo(!, )" and "\tfoo(string,number)".
        String fundefstr = "";
        String fditstr = "";
        String exfunstr = "\t";

        String temp = getTypeName(formulaValueType);
        if (temp == null) {
            return null;
        }
        fundefstr += temp + " ";

        fundefstr += fn.getIdentifier();
        fditstr += fn.getIdentifier();
        exfunstr += fn.getIdentifier();

        // With no arguments no parentheses are added, so the results are "number foo", "foo!" and
        // "\tfoo".
        if (formulaFunctionArgumentDefinitions.length == 0) {
            fditstr += "!";
        } else {
            // One unmappable argument type rejects the whole function, not just that argument.
            temp = getTypeName(formulaFunctionArgumentDefinitions[0].getFormulaValueType());
            if (temp == null) {
                return null;
            }
            fundefstr += "(" + temp;
            // The "!" marks the first argument slot; each later argument adds only ", ", so three
            // arguments give "foo(!, , )".
            fditstr += "(!";
            exfunstr += "(" + temp;

            for (int j = 1; j < formulaFunctionArgumentDefinitions.length; ++j) {
                temp = getTypeName(formulaFunctionArgumentDefinitions[j].getFormulaValueType());
                if (temp == null) {
                    return null;
                }

                fundefstr += "," + temp;
                fditstr += ", ";
                exfunstr += "," + temp;
            }
            fundefstr += ")";
            fditstr += ")";
            exfunstr += ")";
        }
        FunctionInformation retval = new FunctionInformation();

        retval.functionInstance = fn;
        // The return type is read again from fn rather than taken from the value already checked
        // above.
        retval.returnType = fn.getReturnType();
        retval.functionDefinitionString = fundefstr;
        retval.functionExample = exfunstr;
        retval.functionTemplate = fditstr;
        retval.functionLibrary = library;

        // The cast requires fn to also be an f; a ClassCastException here propagates out of
        // getFunctionInformation.
        retval.isImpure = ((f)fn).new_();

        return retval;
    }

    // This converts a VDF FormulaValueType object into the corresponding UFL type name
    private static String getTypeName(FormulaValueType t) {
        if (t == FormulaValueType.number) {
            return "number";
        } else if (t == FormulaValueType.currency) {
            return "currency";
        } else if (t == FormulaValueType.bool) {
            return "boolean";
        } else if (t == FormulaValueType.date) {
            return "date";
        } else if (t == FormulaValueType.time) {
            return "time";
        } else if (t == FormulaValueType.dateTime) {
            return "datetime";
        } else if (t == FormulaValueType.string) {
            return "string";
        } else if (t == FormulaValueType.numberRange) {
            return "range(number)";
        } else if (t == FormulaValueType.currencyRange) {
            return "range(currency)";
        } else if (t == FormulaValueType.dateRange) {
            return "range(date)";
        } else if (t == FormulaValueType.timeRange) {
            return "range(time)";
        } else if (t == FormulaValueType.dateTimeRange) {
            return "range(datetime)";
        } else if (t == FormulaValueType.stringRange) {
            return "range(string)";
        } else if (t == FormulaValueType.numberArray) {
            return "array(number)";
        } else if (t == FormulaValueType.currencyArray) {
           return "array(currency)";
        } else if (t == FormulaValueType.booleanArray) {
            return "array(boolean)";
        } else if (t == FormulaValueType.dateArray) {
            return "array(date)";
        } else if (t == FormulaValueType.timeArray) {
            return "array(time)";
        } else if (t == FormulaValueType.dateTimeArray) {
            return "array(datetime)";
        } else if (t == FormulaValueType.stringArray) {
            return "array(string)";
        } else if (t == FormulaValueType.numberRangeArray) {
            return "rangearray(number)";
        } else if (t == FormulaValueType.currencyRangeArray) {
            return "rangearray(currency)";
        } else if (t == FormulaValueType.dateRangeArray) {
            return "rangearray(date)";
        } else if (t == FormulaValueType.timeRangeArray) {
            return "rangearray(time)";
        } else if (t == FormulaValueType.dateTimeRangeArray) {
            return "rangearray(datetime)";
        } else if (t == FormulaValueType.stringRangeArray) {
            return "rangearray(string)";
        } else {
            // Any other type returns null, which makes createFunctionInformation reject the
            // function.
            return null;
        }
    }
}
