/*
 * Object instance whose kind is fixed to simple when it is built.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

class SimpleObjectInstance extends ObjectInstanceBase {
   SimpleObjectInstance() {
      this.objectType = ObjectKind.simple;
   }
}
