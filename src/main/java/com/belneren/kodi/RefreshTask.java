/*
 * Timer task that, on each run, calls ProcesskillAcitivity.startLoaderThread with the owner of the
 * PackageLoadTask it was given.
 */
package com.belneren.kodi;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
  private ProcesskillAcitivity.PackageLoadTask parentTask;

  RefreshTask(ProcesskillAcitivity.PackageLoadTask loadTask)
  {
    this.parentTask = loadTask;
  }

  @Override
  public final void run()
  {
    ProcesskillAcitivity.startLoaderThread(this.parentTask.owner);
  }
}
