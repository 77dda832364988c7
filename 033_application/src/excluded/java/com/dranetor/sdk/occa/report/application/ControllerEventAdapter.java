/*
 * Implements both the database and data-definition controller listener interfaces and registers
 * one instance on a report client document's two controllers. Every callback body is empty, so
 * while registered the adapter receives each event and leaves it unhandled. The before-change
 * callbacks that declare ReportSDKException throw nothing here. addListeners and removeListeners
 * form a pair around the adapter's use.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class ControllerEventAdapter implements IDatabaseControllerEventListener, IDataDefControllerEventListener {
   RowsetController rowsetController = null;

   public ControllerEventAdapter() {
   }

   /**
    * Registers this adapter with whichever of the document's internal database and data-definition
    * controllers exist; a null document or a null controller is skipped without error.
    */
   void addListeners(ReportClientDocument document) {
      if (document != null) {
         DatabaseController databaseController = document.getDatabaseControllerInternal();
         if (databaseController != null) {
            databaseController.addEventListener(this);
         }

         DataDefController dataDefController = document.getDataDefControllerInternal();
         if (dataDefController != null) {
            dataDefController.addEventListener(this);
         }
      }

   }

   public void onAdded(DatabaseControllerEvent event) {
   }

   public void onAdded(DataDefControllerEvent event) {
   }

   public void onAdding(DatabaseControllerEvent event) throws ReportSDKException {
   }

   public void onAdding(DataDefControllerEvent event) throws ReportSDKException {
   }

   public void onAliasChanged(DatabaseControllerEvent event) {
   }

   public void onChanged(DatabaseControllerEvent event) {
   }

   public void onChanged(DataDefControllerEvent event) {
   }

   public void onChanging(DatabaseControllerEvent event) throws ReportSDKException {
   }

   public void onChanging(DataDefControllerEvent event) throws ReportSDKException {
   }

   public void onDataSourceChanged(DatabaseControllerEvent event) {
   }

   public void onDataSourceChanging(DatabaseControllerEvent event) {
   }

   public void onMoved(DataDefControllerEvent event) {
   }

   public void onMoving(DataDefControllerEvent event) throws ReportSDKException {
   }

   public void onRemoved(DatabaseControllerEvent event) {
   }

   public void onRemoved(DataDefControllerEvent event) {
   }

   public void onRemoving(DatabaseControllerEvent event) throws ReportSDKException {
   }

   public void onRemoving(DataDefControllerEvent event) throws ReportSDKException {
   }

   /**
    * Looks the controllers up again at removal time, so it unregisters from the document's current
    * controllers; call it with the same document passed to addListeners to undo that registration.
    */
   void removeListeners(ReportClientDocument document) {
      if (document != null) {
         DatabaseController databaseController = document.getDatabaseControllerInternal();
         if (databaseController != null) {
            databaseController.removeEventListener(this);
         }

         DataDefController dataDefController = document.getDataDefControllerInternal();
         if (dataDefController != null) {
            dataDefController.removeEventListener(this);
         }
      }

   }
}
